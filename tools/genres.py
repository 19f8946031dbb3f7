#!/usr/bin/env python3
"""Writes the resources that the sources reference by R.<type>.<name> and that neither src/main/res
nor a served AAR defines, in their plainest working form: layouts with just the views the code looks
up (of the types it casts them to), ids, strings (a short label from the name, with the code's format
arguments), placeholder art (one solid square PNG each), colours, dimensions, styles, styleables,
arrays and animations. New names go to one file per module and kind (values/strings_<module>.xml …);
names already defined are left alone. Run from the project's root: python3 tools/genres.py
"""
import os, re, struct, zlib, hashlib, glob, collections

SRC = 'src/main/java'
RES = 'src/main/res'
AARS = 'libs/target/aars'
ANDROID_ALL = glob.glob(os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))

REF = re.compile(r'(?<![\w.])(?:[\w.]+\.)?R\s*\.\s*(layout|id|string|drawable|mipmap|color|dimen|style|styleable|array|anim|attr|raw|integer|bool)\s*\.\s*(\w+)')
VALUE_TYPES = {'string', 'color', 'dimen', 'style', 'array', 'attr', 'integer', 'bool', 'id', 'styleable'}

# words of resource names, and how the app says them
WORDS = {
    'cancel': '取消', 'confirm': '确定', 'ok': '确定', 'sure': '确定', 'save': '保存', 'delete': '删除',
    'del': '删除', 'submit': '提交', 'commit': '提交', 'send': '发送', 'share': '分享', 'loading': '加载中',
    'load': '加载', 'search': '搜索', 'title': '标题', 'back': '返回', 'next': '下一步', 'done': '完成',
    'finish': '完成', 'complete': '完成', 'edit': '编辑', 'add': '添加', 'error': '出错了', 'net': '网络',
    'network': '网络', 'retry': '重试', 'login': '登录', 'logout': '退出登录', 'register': '注册',
    'phone': '手机号', 'mobile': '手机号', 'password': '密码', 'pwd': '密码', 'code': '验证码', 'name': '姓名',
    'age': '年龄', 'sex': '性别', 'gender': '性别', 'male': '男', 'female': '女', 'doctor': '医生',
    'patient': '患者', 'hospital': '医院', 'dept': '科室', 'department': '科室', 'drug': '药品',
    'medicine': '药品', 'order': '订单', 'pay': '支付', 'price': '价格', 'time': '时间', 'date': '日期',
    'message': '消息', 'msg': '消息', 'chat': '聊天', 'group': '群组', 'service': '服务', 'remind': '提醒',
    'reminder': '提醒', 'setting': '设置', 'settings': '设置', 'about': '关于', 'version': '版本',
    'update': '更新', 'tip': '提示', 'tips': '提示', 'hint': '提示', 'empty': '暂无数据', 'more': '更多',
    'all': '全部', 'comment': '评论', 'like': '点赞', 'follow': '关注', 'attention': '关注', 'video': '视频',
    'live': '直播', 'meeting': '会议', 'meet': '会议', 'select': '选择', 'choose': '选择', 'photo': '图片',
    'picture': '图片', 'image': '图片', 'img': '图片', 'camera': '拍照', 'album': '相册', 'upload': '上传',
    'download': '下载', 'address': '地址', 'detail': '详情', 'details': '详情', 'info': '信息',
    'record': '记录', 'plan': '计划', 'health': '健康', 'question': '问题', 'answer': '回答',
    'consult': '咨询', 'appointment': '预约', 'coupon': '优惠券', 'money': '金额', 'balance': '余额',
    'success': '成功', 'fail': '失败', 'failed': '失败', 'permission': '权限', 'open': '开启',
    'close': '关闭', 'call': '通话', 'notice': '通知', 'notification': '通知', 'yes': '是', 'no': '否',
    'today': '今天', 'day': '天', 'hour': '小时', 'minute': '分钟', 'union': '医联体', 'team': '团队',
    'article': '文章', 'community': '社区', 'case': '病例', 'report': '报告', 'card': '卡',
    'family': '家人', 'member': '成员', 'invite': '邀请', 'scan': '扫一扫', 'refresh': '刷新',
    'select_all': '全选', 'copy': '复制', 'forward': '转发', 'reply': '回复', 'voice': '语音',
    'text': '文字', 'file': '文件', 'agree': '同意', 'refuse': '拒绝', 'apply': '申请', 'audit': '审核',
    'wechat': '微信', 'alipay': '支付宝', 'help': '帮助', 'feedback': '反馈', 'me': '我的', 'mine': '我的',
    'home': '首页', 'clear': '清除', 'cache': '缓存', 'exit': '退出', 'quit': '退出', 'start': '开始',
    'stop': '停止', 'end': '结束', 'play': '播放', 'pause': '暂停', 'stock': '库存', 'buy': '购买',
}
COLORS = [('transparent', '#00000000'), ('white', '#FFFFFF'), ('black', '#000000'), ('red', '#E53935'),
          ('green', '#43A047'), ('blue', '#1E88E5'), ('gray', '#9E9E9E'), ('grey', '#9E9E9E'),
          ('orange', '#FB8C00'), ('yellow', '#FDD835'), ('line', '#E0E0E0'), ('divider', '#E0E0E0'),
          ('bg', '#F5F5F5'), ('background', '#F5F5F5'), ('text', '#333333'), ('txt', '#333333'),
          ('main', '#2E7D32'), ('theme', '#2E7D32'), ('primary', '#2E7D32'), ('accent', '#00897B')]
STYLEABLE_FORMATS = {
    'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
    'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension',
    'getLayoutDimension': 'dimension', 'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer',
    'getFloat': 'float', 'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string',
    'getDrawable': 'reference', 'getResourceId': 'reference', 'getFraction': 'fraction', 'getTextArray': 'reference',
}
ABSTRACT_VIEWS = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
                  'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'ViewAnimator': 'ViewFlipper',
                  'ImageButton': 'ImageButton'}


def module_of(path):
    parts = path[len(SRC) + 1:].split('/')
    if parts[0] == 'com' and parts[1] == 'bellalia':
        return parts[2] if len(parts) > 3 else 'common'
    return parts[1] if parts[0] == 'com' or parts[0] == 'io' else parts[0]


def defined_resources():
    """(type, name) of every resource in src/main/res and the AARs' res."""
    found = set()
    roots = [RES] + glob.glob(AARS + '/*/res')
    tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
            'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array',
            'array': 'array', 'integer': 'integer', 'bool': 'bool', 'drawable': 'drawable', 'plurals': 'plurals'}
    for root in roots:
        for d in os.listdir(root) if os.path.isdir(root) else []:
            kind = d.split('-')[0]
            for f in os.listdir(os.path.join(root, d)):
                p = os.path.join(root, d, f)
                if kind == 'values':
                    text = open(p, encoding='utf-8', errors='replace').read()
                    for tag, name in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
                        if tag in tags:
                            found.add((tags[tag], name))
                        elif tag == 'item':
                            pass
                    for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                        found.add((t, name))
                    for name in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text):
                        found.add((name[1], name[0]))
                    for name in re.findall(r'<attr\s+name="([\w:]+)"', text):
                        found.add(('attr', name))
                else:
                    found.add((kind, f.split('.')[0]))
                    if kind == 'layout' or kind == 'menu':
                        text = open(p, encoding='utf-8', errors='replace').read()
                        for name in re.findall(r'@\+id/(\w+)', text):
                            found.add(('id', name))
    return found


def attr_formats_in_aars():
    names = set()
    for p in glob.glob(AARS + '/*/res/values*/*.xml'):
        names.update(re.findall(r'<attr\s+name="(\w+)"', open(p, encoding='utf-8', errors='replace').read()))
    return names


def platform_views():
    import zipfile
    names = set()
    for jar in ANDROID_ALL:
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                m = re.match(r'android/(widget|view|webkit)/(\w+)\.class$', n)
                if m:
                    names.add(m.group(2))
    return names


def label(name):
    words = [w for w in re.split(r'_|(?<=[a-z])(?=[A-Z])', name) if w]
    said = [WORDS[w.lower()] for w in words if w.lower() in WORDS]
    out = []
    for s in said:
        if s not in out:
            out.append(s)
    return ''.join(out) if out else name


def png(path, rgb, size=48):
    raw = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


def hashed_rgb(name):
    h = hashlib.md5(name.encode()).digest()
    return (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160)


def color_of(name):
    low = name.lower()
    for word, value in COLORS:
        if word in low:
            return value
    return '#%02X%02X%02X' % hashed_rgb(name)


def dimen_of(name):
    m = re.search(r'(\d+(?:_\d+)?)\s*$', name) or re.search(r'(\d+)', name)
    unit = 'sp' if re.search(r'sp|text|font|size', name.lower()) else 'dp'
    return (m.group(1).replace('_', '.') if m else ('14' if unit == 'sp' else '16')) + unit


def enclosing_calls(text, pos):
    """Names and argument counts of the two calls around pos (innermost first)."""
    out = []
    i = pos
    for _ in range(2):
        depth = 0
        while i > 0:
            i -= 1
            c = text[i]
            if c == ')':
                depth += 1
            elif c == '(':
                if depth == 0:
                    break
                depth -= 1
            elif c in ';{}' and depth == 0:
                return out
        m = re.search(r'([\w.]+)\s*$', text[max(0, i - 80):i])
        name = m.group(1).split('.')[-1] if m else ''
        j, depth, args, index = i + 1, 0, 1, 0
        while j < len(text):
            if j == pos:
                index = args - 1
            c = text[j]
            if c in '([{':
                depth += 1
            elif c in ')]}':
                if depth == 0:
                    break
                depth -= 1
            elif c == ',' and depth == 0:
                args += 1
            j += 1
        out.append((name, args, index))
        pos = i
    return out


def main():
    defined = defined_resources()
    aar_attrs = attr_formats_in_aars()
    views = platform_views()
    files = []
    for d, _, fs in os.walk(SRC):
        for f in fs:
            if f.endswith(('.java', '.kt')) and not re.search(r'\.\d+\.(java|kt)$', f):
                files.append(os.path.join(d, f))
    files.sort()
    texts = {p: open(p, encoding='utf-8', errors='replace').read() for p in files}
    owner = {}                                   # (type, name) -> module
    count = collections.Counter()
    fmt_args = {}                                # string name -> arg count
    layout_views = collections.defaultdict(dict)  # layout -> id -> tag
    styleable_attrs = collections.defaultdict(dict)
    styleables = set()
    array_kinds = {}
    class_layouts = {}                           # simple class name + pkg -> first layout
    global_types = collections.defaultdict(set)  # id -> the view types code anywhere gives it

    def type_tag(t, text, pkg):
        t = re.sub(r'<.*>', '', t).strip()
        simple = t.split('.')[-1]
        if simple in ABSTRACT_VIEWS:
            return ABSTRACT_VIEWS[simple]
        if '.' in t:
            return t
        m = re.search(r'^import\s+([\w.]+\.' + re.escape(simple) + r')\s*;?\s*$', text, re.M)
        if m:
            return m.group(1)
        if simple in views:
            return simple
        if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.java')) or \
                os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.kt')):
            return pkg + '.' + simple
        return 'View'

    for p in files:
        text = texts[p]
        mod = module_of(p)
        pkg = (re.search(r'^package\s+([\w.]+)', text, re.M) or [None, ''])[1]
        refs = [(m.start(), m.group(1), m.group(2)) for m in REF.finditer(text)
                if not m.group(0).startswith('android.R.')]
        for m in re.finditer(r'^import\s+kotlinx\.android\.synthetic\.main\.(\w+)', text, re.M):
            refs.append((m.start(), 'layout', m.group(1)))
        for pos, kind, name in refs:
            if kind == 'mipmap':
                kind = 'mipmap'
            key = (kind, name)
            count[key] += 1
            owner.setdefault(key, mod)
            if kind == 'string':
                calls = enclosing_calls(text, pos)
                n = 0
                if calls and calls[0][0] in ('getString', 'getText', 'string') and calls[0][1] > 1:
                    n = calls[0][1] - 1
                elif len(calls) > 1 and calls[0][1] == 1 and calls[1][0] == 'format' and calls[1][1] > 1 and calls[1][2] == 0:
                    n = calls[1][1] - 1
                fmt_args[name] = max(fmt_args.get(name, 0), n)
            if kind == 'styleable':
                styleables.add(name)
            if kind == 'array':
                before = text[max(0, pos - 60):pos]
                array_kinds[name] = 'integer-array' if 'getIntArray' in before else \
                    ('array' if 'obtainTypedArray' in before else array_kinds.get(name, 'string-array'))
        # views: the ids each layout of this file holds, with their types
        typed = {}
        for m in re.finditer(r'\(\s*([A-Z][\w.]*(?:<[^>]*>)?)\s*\)\s*(?:[\w.]+(?:\([^()]*\))?\.)*(?:\w*[Vv]iew\w*|\$)\s*\(\s*R\.id\.(\w+)', text):
            typed.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'findViewById\s*<\s*([\w.]+)\s*>\s*\(\s*R\.id\.(\w+)', text):
            typed.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'getView\s*<\s*([\w.]+)\s*>\s*\(\s*R\.id\.(\w+)', text):
            typed.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'findViewById\s*\(\s*R\.id\.(\w+)\s*\)\s+as\??\s+([\w.]+)', text):
            typed.setdefault(m.group(1), m.group(2))
        for m in re.finditer(r'\b([A-Z][\w.]*)\s+\w+\s*=\s*(?:[\w.]+(?:\([^()]*\))?\.)*(?:\w*[Vv]iew\w*)\s*\(\s*R\.id\.(\w+)\s*\)', text):
            typed.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'\b(?:val|var)\s+\w+\s*:\s*([\w.]+)\??\s*=\s*(?:[\w.]+\.)*findViewById\s*\(\s*R\.id\.(\w+)', text):
            typed.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'\b(\w+)\s*=\s*(?:[\w.]+(?:\([^()]*\))?\.)*(?:\w*[Vv]iew\w*)\s*\(\s*R\.id\.(\w+)\s*\)', text):
            if m.group(2) in typed:
                continue
            d = re.search(r'\b([A-Z][\w.]*(?:<[^>]*>)?)\s+' + re.escape(m.group(1)) + r'\s*[;=,)]', text)
            if d:
                typed[m.group(2)] = d.group(1)
            else:
                d = re.search(r'\b(?:val|var)\s+' + re.escape(m.group(1)) + r'\s*:\s*([\w.]+)', text)
                if d:
                    typed[m.group(2)] = d.group(1)
        for m in re.finditer(r'findRequiredViewAsType\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*"[^"]*"\s*,\s*([\w.]+)\.class', text):
            typed.setdefault(m.group(1), m.group(2))
        for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s+)*(?:(?:public|private|protected|internal|lateinit|var)\s+)*([\w.]+)\s+\w+', text):
            typed.setdefault(m.group(1), m.group(2))
        layouts = [(pos, name) for pos, kind, name in refs if kind == 'layout']
        ids = [(pos, name) for pos, kind, name in refs if kind == 'id']
        if not layouts and p.endswith('_ViewBinding.java'):
            base = p[:-len('_ViewBinding.java')]
            for ext in ('.java', '.kt'):
                lm = re.search(r'R\.layout\.(\w+)', texts.get(base + ext, ''))
                if lm:
                    layouts = [(0, lm.group(1))]
                    break
        if not layouts:
            continue
        for name, t in typed.items():
            global_types[name].add(type_tag(t, text, pkg))
        for pos, name in ids:
            before = [l for l in layouts if l[0] < pos]
            layout = before[-1][1] if before else layouts[0][1]
            tag = type_tag(typed[name], text, pkg) if name in typed else 'View'
            old = layout_views[layout].get(name)
            if old is None or old == 'View':
                layout_views[layout][name] = tag
        for m in re.finditer(r'\.get(\w+)\(\s*R\.styleable\.(\w+)', text):
            styleable_attrs[m.group(2)] = STYLEABLE_FORMATS.get('get' + m.group(1), 'reference')
    # styleable attributes as get... read them
    for p in files:
        for m in re.finditer(r'\.(get\w+)\(\s*R\.styleable\.(\w+)', texts[p]):
            styleable_attrs[m.group(2)] = STYLEABLE_FORMATS.get(m.group(1), 'reference')

    roots = {m.group(1) for p in files for m in re.finditer(r'obtainStyledAttributes\([^;]*?R\.styleable\.(\w+)\s*[,)]', texts[p])}
    roots |= {n for n in styleables if any(m.startswith(n + '_') for m in styleables)
              and not any(n.startswith(r + '_') for r in roots)}
    files_out = collections.defaultdict(list)     # values file -> lines
    written = 0

    def want(kind, name):
        return (kind, name) not in defined

    # layouts
    for (kind, name), mod in sorted(owner.items()):
        if kind != 'layout' or not want('layout', name):
            continue
        body = []
        for vid, tag in sorted(layout_views.get(name, {}).items()):
            extra = ' android:text="%s"' % label(vid) if tag in ('TextView', 'Button', 'CheckBox', 'RadioButton') else ''
            body.append('    <%s android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"%s/>' % (tag, vid, extra))
        xml = ('<?xml version="1.0" encoding="utf-8"?>\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
               '    android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="vertical">\n'
               + ''.join(l + '\n' for l in body) + '</LinearLayout>\n')
        os.makedirs(RES + '/layout', exist_ok=True)
        open(RES + '/layout/%s.xml' % name, 'w').write(xml)
        defined.add(('layout', name))
        for vid in layout_views.get(name, {}):
            defined.add(('id', vid))
        written += 1
    # a plain View that an earlier run wrote (the code's type for it not read then) gets that type now
    for f in sorted(os.listdir(RES + '/layout')) if os.path.isdir(RES + '/layout') else []:
        path = RES + '/layout/' + f
        xml = open(path, encoding='utf-8').read()
        def retype(m):
            vid = m.group(2)
            tag = layout_views.get(f[:-4], {}).get(vid, 'View')
            if tag == 'View' and len(global_types.get(vid, ())) == 1:
                tag = next(iter(global_types[vid]))
            return m.group(0) if tag == 'View' else '<%s android:id="@+id/%s"' % (tag, vid)
        new_xml = re.sub(r'<(android\.view\.View|View) android:id="@\+id/(\w+)"', retype, xml)
        if new_xml != xml:
            open(path, 'w', encoding='utf-8').write(new_xml)
            written += 1
    # art
    for (kind, name), mod in sorted(owner.items()):
        if kind in ('drawable', 'mipmap') and want(kind, name):
            png('%s/%s/%s.png' % (RES, kind, name), hashed_rgb(name))
            written += 1
        elif kind == 'anim' and want(kind, name):
            out = re.search(r'out|exit|hide|dismiss|close', name)
            os.makedirs(RES + '/anim', exist_ok=True)
            open(RES + '/anim/%s.xml' % name, 'w').write(
                '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
                '    android:duration="300" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (('1.0', '0.0') if out else ('0.0', '1.0')))
            written += 1
        elif kind == 'raw' and want(kind, name):
            os.makedirs(RES + '/raw', exist_ok=True)
            rate, samples = 8000, 800
            data = b'\x80' * samples
            open(RES + '/raw/%s.wav' % name, 'wb').write(
                b'RIFF' + struct.pack('<I', 36 + samples) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
                + b'data' + struct.pack('<I', samples) + data)
            written += 1
    # values
    attr_defs = {}
    for (kind, name), mod in sorted(owner.items()):
        if kind not in VALUE_TYPES or not want(kind, name):
            continue
        if kind == 'string':
            n = fmt_args.get(name, 0)
            text = label(name) + ''.join(' %%%d$s' % (i + 1) for i in range(n))
            files_out['strings_' + mod].append('    <string name="%s">%s</string>' % (name, text))
        elif kind == 'color':
            files_out['colors_' + mod].append('    <color name="%s">%s</color>' % (name, color_of(name)))
        elif kind == 'dimen':
            files_out['dimens_' + mod].append('    <dimen name="%s">%s</dimen>' % (name, dimen_of(name)))
        elif kind == 'integer':
            files_out['integers_' + mod].append('    <integer name="%s">1</integer>' % name)
        elif kind == 'bool':
            files_out['bools_' + mod].append('    <bool name="%s">true</bool>' % name)
        elif kind == 'id':
            files_out['ids_' + mod].append('    <item type="id" name="%s"/>' % name)
        elif kind == 'attr':
            files_out['attrs_' + mod].append('    <attr name="%s" format="reference"/>' % name)
        elif kind == 'array':
            k = array_kinds.get(name, 'string-array')
            items = ['1', '2'] if k == 'integer-array' else ['%s %d' % (label(name), i) for i in (1, 2)]
            files_out['arrays_' + mod].append('    <%s name="%s">%s</%s>' % (k, name, ''.join('<item>%s</item>' % i for i in items), k))
        elif kind == 'style':
            parts = name.split('_')
            low = name.lower()
            parent = ('Theme.AppCompat.Light.Dialog' if 'dialog' in low else
                      '@android:style/Animation' if 'anim' in low else
                      'Theme.AppCompat.Light.NoActionBar' if 'theme' in low else '')
            files_out['styles_' + mod].append('    <style name="%s"%s/>' % (name, ' parent="%s"' % parent if parent else ''))
        elif kind == 'styleable':
            if name not in roots:
                continue
            own = [r for r in styleables if r.startswith(name + '_') and
                   not any(o != name and len(o) > len(name) and r.startswith(o + '_') for o in roots)]
            lines = []
            for r in sorted(own):
                a = r[len(name) + 1:]
                if a.startswith('android_'):
                    lines.append('        <attr name="android:%s"/>' % a[len('android_'):])
                    continue
                if a not in aar_attrs and ('attr', a) not in defined:
                    attr_defs.setdefault(a, set()).update(styleable_attrs.get(r, 'reference').split('|'))
                lines.append('        <attr name="%s"/>' % a)
            files_out['attrs_' + mod].append('    <declare-styleable name="%s">\n%s\n    </declare-styleable>' % (name, '\n'.join(lines)))
        defined.add((kind, name))
        written += 1
    for a, fs in sorted(attr_defs.items()):
        files_out['attrs_generated'].append('    <attr name="%s" format="%s"/>' % (a, '|'.join(sorted(fs))))
    for f, lines in files_out.items():
        path = '%s/values/%s.xml' % (RES, f)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        old = open(path, encoding='utf-8').read() if os.path.exists(path) else \
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        old = old.replace('</resources>', ''.join(l + '\n' for l in lines) + '</resources>')
        open(path, 'w', encoding='utf-8').write(old)
    print('written:', written)


if __name__ == '__main__':
    main()
