#!/usr/bin/env python3
"""Compiles the app (mvn -o compile) and adds each source file that has a compile error to excluded.txt,
again and again until the rest compiles. With --reset it first empties excluded.txt but for the pieces
(A.N.java), so that files that compile now come back in. Run from the project's root after one
mvn install: python3 tools/fixpoint.py [--reset]"""
import re, subprocess, sys, os
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = ROOT + '/app/target/src/'
os.chdir(ROOT)
def read_ex():
    lines = open('excluded.txt').read().splitlines()
    return lines
def write_ex(lines, new):
    head = [l for l in lines if l.startswith('#')]
    body = sorted(set(l for l in lines if l and not l.startswith('#')) | set(n.replace('$', '?') for n in new))
    open('excluded.txt', 'w').write('\n'.join(head + body) + '\n')
def find_class_file(fq):
    # fq like com.x.Foo or com.x.Foo.Inner
    parts = fq.split('.')
    for i in range(len(parts), 0, -1):
        for ext in ('.kt', '.java'):
            p = '/'.join(parts[:i]) + ext
            if os.path.exists(SRC + p):
                return p
    # top-level class in a kt file of another name
    pkg = '.'.join(p for p in parts if p[:1].islower())
    name = next((p for p in parts if p[:1].isupper()), None)
    d = SRC + pkg.replace('.', '/')
    if name and os.path.isdir(d):
        for f in os.listdir(d):
            if f.endswith(('.kt', '.java')):
                t = open(os.path.join(d, f), errors='replace').read()
                if re.search(r'(class|interface|object)\s+' + name + r'\b', t):
                    return pkg.replace('.', '/') + '/' + f
    return None
if '--reset' in sys.argv:
    pieces = []
    for d, _, fs in os.walk('src/main/java'):
        pieces += [os.path.join(d, f)[len('src/main/java/'):] for f in fs if re.search(r'\.\d+\.(java|kt)$', f)]
    # a committed ARouter group table stands twice when the build writes it from the screens' @Route
    routes = 'com/alibaba/android/arouter/routes/'
    groups = set()
    for d, _, fs in os.walk('src/main/java'):
        for f in fs:
            if f.endswith('.java'):  # the route tables are written from the Java sources only
                groups |= set(re.findall(r'@Route\s*\(\s*path\s*=\s*"/([^/"]+)["/]', open(os.path.join(d, f), errors='replace').read()))
    pieces += [routes + f for f in os.listdir('src/main/java/' + routes) if f.startswith('ARouter$$Group$$') and f[16:-5] in groups]
    open('excluded.txt', 'w').write('# Sources not in the build yet, one path (relative to src/main/java) or ant pattern a line.\n')
    write_ex(read_ex(), set(pieces))
os.makedirs('target', exist_ok=True)
it = 0
while True:
    it += 1
    # classes left from an earlier round would let a file that needs an excluded one compile
    subprocess.run(['rm', '-rf', 'app/target/classes'])
    r = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/fixpoint.log', 'w').write(out)
    open('target/fixpoint.%d.log' % it, 'w').write(out)
    if r.returncode == 0:
        print('iteration', it, 'compiles'); break
    bad = set()
    # only errors: javac's notes name files too ("uses unchecked or unsafe operations")
    errors = '\n'.join(l for l in out.splitlines() if l.startswith('[ERROR]'))
    for m in re.finditer(re.escape(SRC) + r'(\S+?\.(?:java|kt))', errors):
        bad.add(m.group(1))
    for m in re.finditer(r'class ([\w.$]+), unresolved supertypes', out):
        f = find_class_file(m.group(1).replace('$', '.'))
        if f: bad.add(f)
        else: print('no file for', m.group(1))
    if not bad:
        print('iteration', it, 'failed with no file named; see target/fixpoint.log'); sys.exit(1)
    print('iteration', it, 'excludes', len(bad), flush=True)
    write_ex(read_ex(), bad)
